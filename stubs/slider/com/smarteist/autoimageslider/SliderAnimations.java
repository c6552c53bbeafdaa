// Stand-in for the image-slider library (com.smarteist.autoimageslider), which no registry serves
// here. Only what this app calls is provided.
package com.smarteist.autoimageslider;

/**
 * Page transition styles. SIMPLETRANSFORMATION is the plain sideways slide the ViewPager does by
 * itself, so no page transformer is set for it.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
