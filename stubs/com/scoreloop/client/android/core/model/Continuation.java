// Stand-in for the Scoreloop SDK's callback type (sign-in and achievements service, not served).
package com.scoreloop.client.android.core.model;

public interface Continuation<T>
{
    void withValue(T value, Exception exception);
}
