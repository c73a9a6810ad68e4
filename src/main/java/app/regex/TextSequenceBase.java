/*
 * Declares an abstract class with no members of its own that only extends PictureFiles.
 */
package app.regex;

import media.PictureFiles;

public abstract class TextSequenceBase extends PictureFiles {}
