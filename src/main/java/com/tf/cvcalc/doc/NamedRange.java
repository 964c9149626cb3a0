package com.tf.cvcalc.doc;

/**
 * A defined name and the compiled formula it stands for.
 */
public class NamedRange {

    private final String name;
    private final byte[] definition;

    public NamedRange(String name, byte[] definition) {
        this.name = name;
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the compiled formula (byte[]) of the definition.
     */
    public Object getDefinition() {
        return definition;
    }
}
