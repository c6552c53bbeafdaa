// Stand-in for the image-slider library (com.smarteist.autoimageslider), which no registry serves
// here. Only what this app calls is provided.
package com.smarteist.autoimageslider;

/**
 * Indicator animation styles. The stand-in only stores the choice; it does not animate.
 */
public enum IndicatorAnimations {
    WORM
}
