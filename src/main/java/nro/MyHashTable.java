package nro;

import java.util.Hashtable;

/**
 * Hashtable whose put, remove and clear stay synchronized. The constructor string is not kept.
 */
public final class MyHashTable extends Hashtable {

    public MyHashTable(String s) {
    }

    public synchronized void clear() {
        super.clear();
    }

    public synchronized Object put(Object obj, Object obj1) {
        return super.put(obj, obj1);
    }

    public synchronized Object remove(Object obj) {
        return super.remove(obj);
    }

}
