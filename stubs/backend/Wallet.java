// Stand-in for the app's backend server: hearts, cash, items, attendance, payout methods and histories.
package backend;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.PaymentResponse;
import com.app.net.rpc.common.proto.UserIdRequest;
import com.app.net.rpc.payment.proto.PaymentRequest;
import com.app.net.rpc.payment.proto.PaymentsResponse;
import com.app.net.rpc.payment.proto.PayoutRequest;
import com.app.net.rpc.payment.proto.PlayV3Request;
import com.app.net.rpc.payment.proto.PlayV3Response;
import com.app.net.rpc.payment.proto.PurchaseRequest;
import com.app.net.rpc.payment.proto.PurchaseResponse;
import com.app.net.rpc.payment.proto.TransactionsResponse;
import com.app.net.rpc.user.proto.AttendResponse;
import com.app.net.rpc.user.proto.HistoryResponse;
import com.app.net.rpc.user.proto.PayoutResponse;
import com.app.net.rpc.user.proto.PointResponse;
import com.android.vending.billing.PurchaseLedger;
import com.backend.api.proto.exchange.payment.BankAccount;
import com.backend.api.proto.exchange.payment.BitcoinAccount;
import com.backend.api.proto.exchange.payment.PaypalAccount;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.server.api.proto.cash.model.CashLog;
import com.server.api.proto.point.model.PointLog;

import io.grpc.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Balances move only through requests: a spend fails with RESOURCE_EXHAUSTED when the balance is
 * too low, and every change leaves a line in the hearts or cash history (sources as
 * PointLogItemView names them: 0 purchase, 1 video call, 2 gift, 4 exchange, 6 message tokens).
 * Hearts come only from Google Play purchases that Google Play's record holds (see playV3Purchase).
 */
final class Wallet {
    static final int MESSAGES = 1;
    static final int ATTENDANCE_MESSAGES = 1;
    static final int HISTORY_PAGE = 20;
    static final int SOURCE_PURCHASE = 0;
    static final int SOURCE_CALL = 1;
    static final int SOURCE_GIFT = 2;
    static final int SOURCE_EXCHANGE = 4;
    static final int SOURCE_MESSAGES = 6;

    /** Message packs sold for hearts: event name -> {price in hearts, messages}. */
    private static final Map<String, int[]> PACKS = new HashMap<>();

    static {
        PACKS.put("m.4", new int[]{4, 1});
        PACKS.put("m.50", new int[]{50, 10});
        PACKS.put("m.300", new int[]{300, 50});
        PACKS.put("m.1000", new int[]{1000, 100});
    }

    /** Heart packs sold on Google Play: product id -> hearts credited. */
    private static final Map<String, Integer> HEART_PACKS = new HashMap<>();

    static {
        for (int hearts : new int[]{50, 100, 200, 500, 1000, 2000}) {
            HEART_PACKS.put("h." + hearts, hearts);
        }
    }

    private final Backend backend;
    /** Purchase tokens credited already: each is credited once. */
    private final Set<String> creditedTokens = new HashSet<>();
    /** User id -> payout methods, in the order added. */
    private final Map<Long, List<PaymentRequest>> payments = new HashMap<>();
    /** User id -> payout requests, newest last. */
    private final Map<Long, List<CashLog>> payouts = new HashMap<>();

    Wallet(Backend backend) {
        this.backend = backend;
    }

    /** Takes hearts or fails with RESOURCE_EXHAUSTED carrying the balance, as SendGiftMessage's caller reads it. */
    void spendHearts(Account account, int amount, int source) {
        if (account.hearts < amount) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, String.valueOf(account.hearts));
        }
        account.hearts -= amount;
        account.heartLog.add(new Account.Ledger(backend.newId(), Backend.now(), 0, amount, source));
    }

    void earnCash(Account account, int amount, int source) {
        account.cash += amount;
        account.cashLog.add(new Account.Ledger(backend.newId(), Backend.now(), 1, amount, source));
    }

    /** Takes one message credit (item 1) or fails with RESOURCE_EXHAUSTED. */
    void spendMessage(Account account) {
        if (account.remainder(MESSAGES) <= 0) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, "no message credits");
        }
        account.addItem(MESSAGES, -1);
    }

    PointResponse getPoint(long me) {
        Account account = backend.me(me);
        PointResponse response = new PointResponse();
        response.x = account.hearts;
        response.y = account.cash;
        return response;
    }

    /** Once a day: a message credit; the second time that day ALREADY_EXISTS. */
    AttendResponse attend(long me) {
        Account account = backend.me(me);
        long today = Backend.today();
        if (account.attendedDay == today) {
            throw Backend.fail(Status.ALREADY_EXISTS, "already attended today");
        }
        account.attendedDay = today;
        account.addItem(MESSAGES, ATTENDANCE_MESSAGES);
        return account.item(MESSAGES);
    }

    /**
     * A Google Play purchase is credited only when Google Play's record of paid orders
     * (PurchaseLedger, standing in for the Play Developer API) holds its token with the same
     * product and order id; nothing else verifies. A token credited before gives ALREADY_EXISTS.
     */
    PlayV3Response playV3Purchase(long me, PlayV3Request request) {
        Account account = backend.me(me);
        PurchaseLedger.Order order = PurchaseLedger.find(request.token);
        Integer hearts = HEART_PACKS.get(request.productId);
        if (order == null || hearts == null || !order.productId.equals(request.productId)
                || !order.orderId.equals(request.orderId)) {
            throw Backend.fail(Status.PERMISSION_DENIED, "purchase " + request.orderId + " could not be verified");
        }
        if (!creditedTokens.add(request.token)) {
            throw Backend.fail(Status.ALREADY_EXISTS, "purchase " + request.orderId + " was credited already");
        }
        account.hearts += hearts;
        account.heartLog.add(new Account.Ledger(backend.newId(), Backend.now(), 1, hearts, SOURCE_PURCHASE));
        PlayV3Response response = new PlayV3Response();
        response.point = account.hearts;
        response.remainder = -1; // hearts bring no message credits
        return response;
    }

    PurchaseResponse purchaseItem(long me, PurchaseRequest request) {
        Account account = backend.me(me);
        int[] pack = PACKS.get(request.eventName);
        if (pack == null) {
            throw Backend.fail(Status.NOT_FOUND, "no item " + request.eventName);
        }
        spendHearts(account, pack[0], SOURCE_MESSAGES);
        account.addItem(MESSAGES, pack[1]);
        PurchaseResponse response = new PurchaseResponse();
        response.point = account.hearts;
        response.attend = account.item(MESSAGES);
        return response;
    }

    /** Type 0 bank (BankAccount), 1 PayPal (PaypalAccount), 2 Bitcoin (BitcoinAccount) in data. */
    PaymentResponse addPayment(long me, PaymentRequest request) {
        backend.me(me);
        String account = account(request);
        List<PaymentRequest> list = payments.computeIfAbsent(me, id -> new ArrayList<>());
        for (PaymentRequest p : list) {
            if (p.type == request.type && p.account.equals(account)) {
                throw Backend.fail(Status.ALREADY_EXISTS, "payment option already exists");
            }
        }
        PaymentRequest stored = new PaymentRequest();
        stored.id = backend.newId();
        stored.type = request.type;
        stored.data = request.data;
        stored.account = account;
        stored.verificationStatus = 0; // in review
        list.add(stored);
        PaymentResponse response = new PaymentResponse();
        response.id = stored.id;
        return response;
    }

    PaymentsResponse getPayments(long me) {
        Account account = backend.me(me);
        List<PaymentRequest> list = payments.getOrDefault(me, new ArrayList<>());
        PaymentsResponse response = new PaymentsResponse();
        // As stored: data reads the same as BankPayment, EwalletPayment or CryptoPayment.
        response.payments = list.toArray(new PaymentRequest[0]);
        response.cash = account.cash;
        return response;
    }

    EmptyResponse deletePayment(long me, UserIdRequest request) {
        backend.me(me);
        List<PaymentRequest> list = payments.get(me);
        if (list == null || !list.removeIf(p -> p.id == request.userId)) {
            throw Backend.fail(Status.NOT_FOUND, "no payment " + request.userId);
        }
        return new EmptyResponse();
    }

    PayoutResponse payoutRequest(long me, PayoutRequest request) {
        Account account = backend.me(me);
        List<PaymentRequest> list = payments.getOrDefault(me, new ArrayList<>());
        // Right after adding, the app shows the new method by its id alone and sends no account:
        // the payout goes to the method added last.
        boolean known = request.account.isEmpty() && !list.isEmpty();
        for (PaymentRequest p : list) {
            known |= p.account.equals(request.account);
        }
        if (!known) {
            throw Backend.fail(Status.NOT_FOUND, "payment not set");
        }
        if (request.cash <= 0) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "amount");
        }
        if (request.cash > account.cash) {
            throw Backend.fail(Status.RESOURCE_EXHAUSTED, String.valueOf(account.cash));
        }
        account.cash -= request.cash;
        account.cashLog.add(new Account.Ledger(backend.newId(), Backend.now(), 0, request.cash, SOURCE_EXCHANGE));
        CashLog payout = new CashLog();
        payout.id = backend.newId();
        payout.createdAt = Backend.now();
        payout.amount = request.cash;
        payout.status = 0; // in review
        payouts.computeIfAbsent(me, id -> new ArrayList<>()).add(payout);
        PayoutResponse response = new PayoutResponse();
        response.cash = account.cash;
        return response;
    }

    HistoryResponse getCashHistory(long me, UserIdRequest request) {
        return history(backend.me(me).cashLog, request.lastId);
    }

    HistoryResponse getHeartHistory(long me, UserIdRequest request) {
        return history(backend.me(me).heartLog, request.lastId);
    }

    TransactionsResponse getPaymentTransactions(long me, UserIdRequest request) {
        backend.me(me);
        List<CashLog> page = Backend.newestFirst(payouts.getOrDefault(me, new ArrayList<>()), HISTORY_PAGE,
                payout -> request.lastId <= 0 || payout.id < request.lastId);
        TransactionsResponse response = new TransactionsResponse();
        response.transactions = page.toArray(new CashLog[0]);
        return response;
    }

    /** Newest first, HISTORY_PAGE lines older than lastId (0 for the first page). */
    private static HistoryResponse history(List<Account.Ledger> log, long lastId) {
        List<PointLog> page = new ArrayList<>();
        for (Account.Ledger line : Backend.newestFirst(log, HISTORY_PAGE, line -> lastId <= 0 || line.id < lastId)) {
            PointLog p = new PointLog();
            p.id = line.id;
            p.createdAt = line.created;
            p.type = line.type;
            p.amount = line.amount;
            p.source = line.source;
            page.add(p);
        }
        HistoryResponse response = new HistoryResponse();
        response.items = page.toArray(new PointLog[0]);
        return response;
    }

    /** The account a payout goes to, read from the method's details; INVALID_ARGUMENT when incomplete. */
    private static String account(PaymentRequest request) {
        try {
            switch (request.type) {
                case 0:
                    BankAccount bank = BankAccount.parseFrom(request.data);
                    require(bank.bankName, bank.accountNumber, bank.accountName);
                    return bank.accountNumber;
                case 1:
                    PaypalAccount paypal = PaypalAccount.parseFrom(request.data);
                    require(paypal.email, paypal.name);
                    return paypal.email;
                case 2:
                    BitcoinAccount bitcoin = BitcoinAccount.parseFrom(request.data);
                    require(bitcoin.email, bitcoin.address);
                    return bitcoin.address;
                default:
                    throw Backend.fail(Status.INVALID_ARGUMENT, "payment type " + request.type);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            throw Backend.fail(Status.INVALID_ARGUMENT, "payment details");
        }
    }

    private static void require(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                throw Backend.fail(Status.INVALID_ARGUMENT, "payment details incomplete");
            }
        }
    }
}
