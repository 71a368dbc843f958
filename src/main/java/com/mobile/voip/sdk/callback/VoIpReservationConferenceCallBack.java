/*
 * Reservation conference result: the conference id, or an error message.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpReservationConferenceCallBack {

    public void onSuccess(int conferenceId);

    public void onError(String errorMessage);
}
