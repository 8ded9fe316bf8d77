/*
 * Holds one ad source in a slot's waterfall: its channel name, its slot id, and an active flag
 * that SlotPolicy clears when the channel reports no ad.
 */
package ad.policy;

public final class AdChannel implements Cloneable {

    public static final AdChannel EMPTY = new AdChannel("empty", "", false);
    public final String channel;
    public final String slotId;
    public boolean active;

    public AdChannel(String channel, String slotId) {
        this(channel, slotId, true);
    }

    private AdChannel(String channel, String slotId, boolean active) {
        this.channel = channel;
        this.slotId = slotId;
        this.active = active;
    }

    /**
     * Builds through the public constructor, so a copy is always active whatever the source's
     * flag; clone() routes here too.
     */
    public final AdChannel copy() {
        return new AdChannel(channel, slotId);
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
