/*
 * Holds one call record: a date, a duration and an integer type code, all stored as given.
 */
package iscon.dev.myandroidphone.model;

public class CallDetailsInfo {
    /**
     * All three values are 0 until set, and nothing here checks ranges.
     */
    private long callDate;
    private long callDuration;
    private int callType;

    public long getCallDate() {
        return callDate;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallDate(long callDate) {
        this.callDate = callDate;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
