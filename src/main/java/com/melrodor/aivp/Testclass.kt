package com.melrodor.aivp

import com.melrodor.aivp.util.filterDoubleForData

inline fun foo(funcgion:()->Unit){
     println("1111")
     funcgion()
     println("2222")
}
  fun ceshi_inline() {
     var list = ArrayList<Any>();
      list.forEach {
          var s = it as String;
      }
}

fun (() -> Boolean)?.`true$`(neirong:String): (() -> Boolean)? {
    return this?.let {
        if (it.invoke())
            this
        else null
        }
}

fun main() {
    var arr1=ArrayList<String>()
    var arr2= ArrayList<String>().also {
        it.add("1")
        it.add("2")
        it.add("3")
        it.add("4")
        it.add("5")
        it.add("6")
        it.add("7")
        it.add("8")
    }
    var guolv1 =
        arr2.filterDoubleForData(arr1.size) { thisIndex, index -> this[thisIndex]==arr1[index] }
    println(guolv1)
    foo {
        println("1.5")
    }

}
