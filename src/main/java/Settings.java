/**
 * Style attributes by number, in a chained hash table.
 */
public class Settings {
    private final HashNode[] table = new HashNode[16];

    /**
     * Sets an attribute and returns this, so that settings can be written in one expression.
     */
    public Settings set(int id, Object value) {
        HashNode node = find(id);

        if (node != null) {
            node.value = value;
        } else {
            node = new HashNode(id, new Integer(id), value);
            node.next = table[id & 15];
            table[id & 15] = node;
        }

        return this;
    }

    private HashNode find(int id) {
        for (HashNode node = table[id & 15]; node != null; node = node.next) {
            if (node.hash == id) return node;
        }

        return null;
    }

    public Object getObject(int id) {
        HashNode node = find(id);

        return node == null ? null : node.value;
    }

    public Integer getInt(int id) {
        return (Integer) getObject(id);
    }

    public Boolean getBoolean(int id) {
        return (Boolean) getObject(id);
    }

    public String getString(int id) {
        return (String) getObject(id);
    }
}
