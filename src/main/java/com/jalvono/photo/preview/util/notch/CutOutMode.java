/*
 * A parameter-only annotation that groups three int mode constants, 0 to 2, and enforces no values
 * itself.
 */
package com.jalvono.photo.preview.util.notch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface CutOutMode {
    int DEFAULT = 0;
    int SHORT_EDGES = 1;
    int NEVER = 2;
}
