/*
 * Stand-in for the native part of a photo-filter library. Every ImageEffect loads the library
 * NativeImageProcessor in a static block, but nothing here calls into it, so it holds nothing.
 * The build compiles this file into libNativeImageProcessor.so.
 */
