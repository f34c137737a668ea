package rendering

/**
 * The language's hard keywords; a name equal to one of them must be escaped with backticks.
 */
object KeywordSet {
    val keywords: Set<String> = setOf(
        "as", "break", "class", "continue", "do", "else", "false", "for", "fun", "if", "in",
        "interface", "is", "null", "object", "package", "return", "super", "this", "throw", "true",
        "try", "typealias", "typeof", "val", "var", "when", "while"
    )
}
