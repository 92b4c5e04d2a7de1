package vipsdk

/** Settings for preloading the VIP H5 page; the module has none (GoodsPreloader answers null). */
class PreloadConfig
