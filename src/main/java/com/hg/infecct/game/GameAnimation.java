package com.hg.infecct.game;

/**
 * Plain holder of an animation's position, sprite and frame; no checks on the values.
 */
public class GameAnimation
{
    // Position of the animation
    public int x;    
    public int y;
    
    // Id of animated sprite
    public int imageId;
    
    // current frame to paint
    public int frameId;
    
    public GameAnimation(int fieldPositionX, int fieldPositionY,
            int imageIdentifier, int imageFrameId)
    {
        x = fieldPositionX;
        y = fieldPositionY;
        imageId = imageIdentifier;
        frameId = imageFrameId;
    }
}
