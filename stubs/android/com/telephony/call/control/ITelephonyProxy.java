// Stand-in for the device's hidden system telephony interface (ITelephony, endCall ends the
// ringing or current call) that CallService casts getITelephony()'s result to. Nothing here
// implements it and the system's object does not either, so the cast (or, under Robolectric, the
// reflective lookup) fails and CallService catches that.
package com.telephony.call.control;

public interface ITelephonyProxy {
    boolean endCall();
}
