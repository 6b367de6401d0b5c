/*
 * Carries video edit parameters, crop or pad as the field comments describe, and flattens them
 * into an ordered list of name/value pairs keyed by parameter name.
 */
package com.melrodor.aivp.base.bean

data class EditVideoBean(
    val videoPath:String,//视频文件
    val editType:String,//编辑方式 crop裁剪 pad填充
    val width:Int?,//对于裁剪是指选取的宽度，对于填充是指目标宽度
    val height:Int?,//对于裁剪是指选取的高度，对于填充是指目标高度
    val CropType:String?,//只用于crop，值为middle/tl/tr/bl/br，第一是中间剪，tl是左上，tr是右上，bl是左下，br是右下
    val FillType:String?,//只用于pad,值有 origin原视频放中间，cv内容识别，sf底视频填充，
    val Tightness:Float?,//只用于pad的origin，值范围为0-1，越大说明制造的图越紧凑
    val R:Int?,//只用于pad的sf，表示红色值
    val G:Int?,//只用于pad的sf，表示绿色值
    val B:Int?,//只用于pad的sf，表示蓝色值
    val bx:Float?,
    val by:Float?,
    val bw:Float?,
    val bh:Float?,
    val w:Float?,
    val h:Float?,
    val y:Float?,
    val x:Float?
){
    /**
     * Fixed at 18, the number of pairs arrayList adds, so both must change together when a field
     * is added.
     */
    val count:Int
        get() = 18
    /**
     * Builds a new list on every read; null fields stay in as null values, and videoPath goes out
     * under the key videoFile.
     */
    val arrayList:ArrayList<Pair<String,Any?>>
        get(){
            val arrayList = arrayListOf<Pair<String,Any?>>()
            arrayList.add(Pair("videoFile",videoPath))
            arrayList.add(Pair("editType",editType))
            arrayList.add(Pair("width",width))
            arrayList.add(Pair("height",height))
            arrayList.add(Pair("CropType",CropType))
            arrayList.add(Pair("FillType",FillType))
            arrayList.add(Pair("Tightness",Tightness))
            arrayList.add(Pair("R",R))
            arrayList.add(Pair("G",G))
            arrayList.add(Pair("B",B))
            arrayList.add(Pair("bx",bx))
            arrayList.add(Pair("by",by))
            arrayList.add(Pair("bw",bw))
            arrayList.add(Pair("bh",bh))
            arrayList.add(Pair("w",w))
            arrayList.add(Pair("h",h))
            // y is added before x, the reverse of their declaration order.
            arrayList.add(Pair("y",y))
            arrayList.add(Pair("x",x))
            return arrayList
        }
}
