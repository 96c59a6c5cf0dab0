package com.tordatia.freeckear.comm;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 交给 Matisse 的图片加载引擎（Matisse 由系统相册选图，缩略图由系统相册自己显示）
 */
public class MyGlideEngine implements ImageEngine {
}
