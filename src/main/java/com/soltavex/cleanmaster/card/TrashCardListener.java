package com.soltavex.cleanmaster.card;

/**
 * Listener of the junk cleaner's result cards; every callback is optional.
 */
public interface TrashCardListener {
}
