/*
 * Holds two lists of per-number call groups, split into known and unknown contacts.
 */
package iscon.dev.myandroidphone.model;

import java.util.ArrayList;

public class CallDetailsData {
    /**
     * Both lists start as null rather than empty, so a reader must null-check before iterating
     * unless the setters have run.
     */
    private ArrayList<CallContactDetailsData> knownContactCallList = null;
    private ArrayList<CallContactDetailsData> unknownContactCallList = null;

    public ArrayList<CallContactDetailsData> getKnownContactCallList() {
        return knownContactCallList;
    }

    public ArrayList<CallContactDetailsData> getUnknownContactCallList() {
        return unknownContactCallList;
    }

    public void setKnownContactCallList(
            ArrayList<CallContactDetailsData> knownContactCallList) {
        this.knownContactCallList = knownContactCallList;
    }

    public void setUnknownContactCallList(
            ArrayList<CallContactDetailsData> unknownContactCallList) {
        this.unknownContactCallList = unknownContactCallList;
    }
}
