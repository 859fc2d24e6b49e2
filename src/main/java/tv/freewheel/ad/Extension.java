/*
 * Exposes read-only getters for the type, value and owner fields inherited from
 * AbstractCustomExtension.
 */
package tv.freewheel.ad;

import tv.freewheel.renderers.vast.model.AbstractCustomExtension;

public class Extension extends AbstractCustomExtension {
    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public String getOwner() {
        return this.owner;
    }
}
