// Replacement for Matisse (com.zhihu.matisse): only the members this app calls.
package com.zhihu.matisse.engine;

/** Marks how pictures are loaded; the system picker shows its own thumbnails. */
public interface ImageEngine {
}
