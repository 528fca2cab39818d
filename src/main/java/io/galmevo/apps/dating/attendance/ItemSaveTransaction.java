/*
 * Realm transaction that carries one AttendResponse and writes it through ItemLoader.saveItem when
 * Realm runs it.
 */
package io.galmevo.apps.dating.attendance;

import com.app.net.rpc.user.proto.AttendResponse;

import io.realm.Realm;

final class ItemSaveTransaction implements Realm.Transaction {
    private final AttendResponse item;

    private ItemSaveTransaction(AttendResponse item) {
        super();
        this.item = item;
    }

    public static Realm.Transaction create(AttendResponse item) {
        return new ItemSaveTransaction(item);
    }

    /**
     * Receives the Realm from the caller running the transaction; the response itself was captured
     * at create time.
     */
    @Override
    public void execute(Realm realm) {
        ItemLoader.saveItem(this.item, realm);
    }
}
