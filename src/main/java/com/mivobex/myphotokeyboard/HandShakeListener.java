package com.mivobex.myphotokeyboard;

/**
 * Receives shake and acceleration events.
 */
public interface HandShakeListener
{
    /**
     * Called when a shake is detected, with its strength as force.
     */
    public void onShake(float force);
    public void onAccelerationChanged(float x, float y, float z);
}
