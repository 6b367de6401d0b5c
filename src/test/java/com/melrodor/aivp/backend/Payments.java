package com.melrodor.aivp.backend;

import java.util.stream.Collectors;

/**
 * Test code's payment notice to the backend stand-in: the only way an order becomes paid. A paid
 * order extends its user's VIP time by the good's days (forever for the lifetime good).
 */
public final class Payments {
  private Payments() {}

  /** Marks the order with this trade number paid; false if there is none or it is paid already. */
  public static boolean markPaid(BackendServer server, String tradeNo) {
    BackendStore store = server.store;
    synchronized (store) {
      BackendStore.Order o =
          store.orders.stream().filter(x -> x.tradeNo.equals(tradeNo)).findFirst().orElse(null);
      if (o == null || o.payCode.equals("SUCCESS")) return false;
      o.payCode = "SUCCESS";
      o.transactionId = "42" + o.tradeNo;
      BackendStore.User u = store.users.get(o.userId);
      long from = Math.max(u.vipExpireDate, System.currentTimeMillis() / 1000);
      u.vipExpireDate = o.days > 0 && u.vipExpireDate != BackendStore.FOREVER
          ? from + o.days * 86400 : BackendStore.FOREVER;
      return true;
    }
  }

  /** Marks every unpaid order of this user paid; returns how many. */
  public static int payAllOrders(BackendServer server, int userId) {
    synchronized (server.store) {
      return (int) server.store.orders.stream().filter(o -> o.userId == userId).map(o -> o.tradeNo)
          .collect(Collectors.toList()).stream().filter(t -> markPaid(server, t)).count();
    }
  }
}
