package app.regex;

/**
 * Declares nothing of its own; all behaviour comes from its superclass.
 */
public abstract class TextSequenceBase extends com.bumptech.glide.c_2 {}
