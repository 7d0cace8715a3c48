/*
 * Hashtable whose clear, put and remove override the base methods and lock the table exactly as
 * Hashtable itself does.
 */
package nro;

import java.util.Hashtable;

public final class MyHashTable extends Hashtable {

    public MyHashTable(String s) {
    }

    public synchronized void clear() {
        super.clear();
    }

    public synchronized Object put(Object key, Object value) {
        return super.put(key, value);
    }

    public synchronized Object remove(Object key) {
        return super.remove(key);
    }

}
