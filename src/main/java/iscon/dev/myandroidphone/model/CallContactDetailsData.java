/*
 * Groups the calls for one phone number: a name, the number, a separately stored last-ten-digit
 * form, and a list of CallDetailsInfo entries. Nothing here derives the ten-digit form from the
 * number, so callers must set both.
 */
package iscon.dev.myandroidphone.model;

import java.util.ArrayList;

public class CallContactDetailsData {
    private String name;
    private String number;
    private String numberLast10Digits;
    /**
     * Starts as an empty list, so the getter returns non-null until a setter replaces it, possibly
     * with null.
     */
    private ArrayList<CallDetailsInfo> callsMultipleDatas = new ArrayList<CallDetailsInfo>();

    public ArrayList<CallDetailsInfo> getCallsMultipleDatas() {
        return callsMultipleDatas;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberLast10Digits() {
        return numberLast10Digits;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through here.
     */
    public void setCallsMultipleDatas(ArrayList<CallDetailsInfo> callsMultipleDatas) {
        this.callsMultipleDatas = callsMultipleDatas;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberLast10Digits(String numberLast10Digits) {
        this.numberLast10Digits = numberLast10Digits;
    }
}
