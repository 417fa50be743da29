// Part of the stub server (stand-in for the app's backend): wallet endpoints: coins, orders, records.
// A coin costs one fen. An order adds its coins once BeeCloud confirms its bill (billPaid, as
// BeeCloud's webhook tells a merchant server); gifts are paid with coins (sendGift).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.ApiPaths;

/**
 * Registers handlers on the server for the coin balance, the packages, order creation and three
 * histories, and keeps orders, their owners and each user's rows in maps. createOrder stores an
 * order with status 0 whose amount must equal its coin count. billPaid then sets status 2 and
 * credits the owner once, and lastOrderId finds a user's newest order by insertion order.
 * sendGift, under the server lock, takes price times number from the balance, adds it to wealth
 * and puts a consumption row and a sent-gift row at the front. Histories list newest first and are
 * split into pages counted from zero, with the total count.
 */
public class WalletEndpoints {
    private final StubServer server;
    /** Coin packages on sale. */
    private final long[] packages = {600, 3000, 9800, 100};
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, StubServer.Account> owners = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> consumption = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> giftsSent = new LinkedHashMap<>();

    WalletEndpoints(StubServer server) {
        this.server = server;
        server.on(ApiPaths.getCoinsPath, p -> {
            JSONObject coins = new JSONObject();
            coins.put("coins", server.requireUser(p).remainCoins);
            JSONArray data = new JSONArray();
            data.add(coins);
            return StubServer.ok(data);
        });
        server.on(ApiPaths.availableRechargePath, p -> StubServer.ok(packages));
        server.on(ApiPaths.createOrderPath, this::createOrder);
        server.on(ApiPaths.coinOrderHistoryPath, p -> {
            StubServer.Account account = server.requireUser(p);
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject order : orders.values()) {
                if (owners.get(order.getString("orderId")) == account) {
                    own.add(0, order);
                }
            }
            return page(own, p);
        });
        server.on(ApiPaths.consumptionHistoryPath, p -> page(consumption.get(server.requireUser(p).userId), p));
        server.on(String.format(ApiPaths.giftHistoryPath, "send"), p -> page(giftsSent.get(server.requireUser(p).userId), p));
    }

    private JSONObject createOrder(Map<String, String> p) {
        StubServer.Account account = server.requireUser(p);
        String title = StubServer.need(p, "title");
        int coins = number(p, "coinNumber");
        if (coins <= 0 || number(p, "amount") != coins) {
            throw new StubServer.Failure("AMOUNT_WRONG", "The amount does not buy that many coins");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", String.valueOf(System.nanoTime()));
        order.put("title", title);
        order.put("amount", coins);
        order.put("coinNumber", coins);
        order.put("status", 0);
        order.put("createTime", now());
        order.put("sign", UUID.randomUUID().toString().replace("-", ""));
        orders.put(order.getString("orderId"), order);
        owners.put(order.getString("orderId"), account);
        return StubServer.ok(order);
    }

    /** BeeCloud's confirmation of a paid bill (channel WX or ALI): the order's coins are added once. */
    public void billPaid(String orderId, String channel) {
        synchronized (server) {
            JSONObject order = orders.get(orderId);
            if (order != null && order.getIntValue("status") != 2) {
                order.put("status", 2);
                order.put("channel", channel);
                owners.get(orderId).remainCoins += order.getIntValue("coinNumber");
            }
        }
    }

    /** The id of the user's latest order, or null. */
    public String lastOrderId(String userName) {
        synchronized (server) {
            String last = null;
            for (Map.Entry<String, StubServer.Account> owner : owners.entrySet()) {
                last = owner.getValue().userName.equals(userName) ? owner.getKey() : last;
            }
            return last;
        }
    }

    /** The user sends number gifts of price coins each to an anchor; fails without enough coins. */
    public void sendGift(String userName, int giftId, String giftName, int number, long price, String anchorNick) {
        synchronized (server) {
            StubServer.Account account = server.getAccount(userName);
            long cost = price * number;
            if (number <= 0 || account.remainCoins < cost) {
                throw new StubServer.Failure("COINS_SHORT", "Not enough coins");
            }
            account.remainCoins -= cost;
            account.wealth += cost;
            String time = now();
            JSONObject row = new JSONObject(true);
            row.put("goodName", giftName);
            row.put("giftUrl", "gift/" + giftId + ".png");
            row.put("number", number);
            row.put("amount", cost);
            row.put("createTime", time);
            consumption.computeIfAbsent(account.userId, k -> new ArrayList<>()).add(0, row);
            JSONObject gift = new JSONObject(true);
            gift.put("giftId", giftId);
            gift.put("giftName", giftName);
            gift.put("giftNumber", number);
            gift.put("nickName", anchorNick);
            gift.put("createTime", time);
            giftsSent.computeIfAbsent(account.userId, k -> new ArrayList<>()).add(0, gift);
        }
    }

    /** Rows of page (from 0) of pageSize, with the count of all rows. */
    private static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
        rows = rows == null ? new ArrayList<>() : rows;
        int page = number(p, "page"), size = number(p, "pageSize");
        if (page < 0 || size <= 0) {
            throw new StubServer.Failure("PARAM_WRONG", "page or pageSize is wrong");
        }
        JSONObject reply = StubServer.ok(new ArrayList<>(rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), page * size + size))));
        reply.put("iTotalRecords", rows.size());
        return reply;
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(StubServer.need(p, key));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("PARAM_WRONG", key + " must be a number");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
