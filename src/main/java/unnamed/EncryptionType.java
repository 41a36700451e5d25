package unnamed;

/**
 * How the analytics agent encrypts what it sends.
 */
public enum EncryptionType {
    NONE(0), DEFAULT(1);

    public final int id;

    EncryptionType(int id) {
        this.id = id;
    }

    /** The type with this id, or null for an unknown id. */
    public static EncryptionType fromId(int id) {
        for (EncryptionType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
