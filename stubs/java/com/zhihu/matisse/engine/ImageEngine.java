// Stand-in for Matisse's ImageEngine (com.zhihu.matisse, not served), written from the app's
// callers. The stand-in hands picking to the system picker, which draws its own thumbnails, so the
// engine is only the type that imageEngine(...) takes.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
