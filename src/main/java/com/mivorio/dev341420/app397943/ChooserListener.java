package com.mivorio.dev341420.app397943;

/**
 * Told by ActivityChooserModel of each choice; returning true takes the choice over.
 */
interface ChooserListener {
    /**
     * false leaves the choice to the chooser.
     */
    boolean onActivityChosen();
}
