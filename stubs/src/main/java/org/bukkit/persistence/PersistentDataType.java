// Stand-in for the Bukkit API: the type a value is stored under in a PersistentDataContainer.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>(Double.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }
}
