package com.rentedex.cmp.speech.domain.myinterface;

import org.json.JSONObject;

/**
 * Tells the screen the input volume and the assistant's state (listening, thinking, speaking,
 * error) so it can animate the robot and the wave.
 */
public interface SoundSizeInterface {
    void soundzise(int volume, int type, JSONObject error);
}
