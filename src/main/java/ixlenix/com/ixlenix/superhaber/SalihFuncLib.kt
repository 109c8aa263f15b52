package ixlenix.com.ixlenix.superhaber

/**
 * Replaces the text between the first start and the next end after it. Example:
 * "a[x]b".changeTextBetween("[", "]", "y") gives "a[y]b".
 */
fun String.changeTextBetween(start: String, end: String, to: String): String{
    try {
        val startIndex = indexOf(start);
        // No start marker means the string is returned unchanged.
        if (startIndex < 0) return this;
        val endIndex = indexOf(end, startIndex + start.length);

        val leftSide = substring(0, startIndex + start.length);
        val rightSide = substring(endIndex);

        val changedText = "$leftSide$to$rightSide";

        return changedText;
    }catch(e: Exception){
        // A missing end marker makes substring throw, so the string is returned unchanged.
        return this;
    }
}
