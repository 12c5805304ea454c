package com.fr.report.script.core.bsh;

import com.fr.report.script.core.FunctionHelper;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 公式解析器. Reads formula text and builds one syntax tree per statement. Statements are
 * separated by ';' (the last one may end at the end of the text). Grammar, loosest first:
 * <pre>
 * statement  := expression (';' | end)
 * expression := name '=' expression | ternary
 * ternary    := or ['?' expression ':' ternary]
 * or         := and ('||' and)*          and := equality ('&&' equality)*
 * equality   := relational (('==' | '!=' | '&lt;&gt;') relational)*
 * relational := additive (('&lt;' | '&lt;=' | '&gt;' | '&gt;=') additive)*
 * additive   := multiplicative (('+' | '-') multiplicative)*
 * multiplicative := unary (('*' | '/' | '%') unary)*
 * unary      := ('-' | '+' | '!') unary | primary
 * primary    := number | string | true | false | null | '(' expression ')'
 *               | name ['(' [expression (',' expression)*] ')']
 * </pre>
 * A name is one token. Besides Java identifiers (which may start with '$' and contain '.'), it
 * takes in the sheet and range parts of a cell reference, so "Sheet1!A1:B3", "'My Sheet'!A1" and
 * "path!!Sheet1!A1" are single names. A ':' joins two parts only when it directly follows a cell
 * such as A1 and is directly followed by a letter, so in a ternary write "x ? A1 : B1" with spaces.
 * Strings may use double or single quotes.
 * <p>
 * Every node spans the tokens consumed while it was parsed, so a parenthesised operand belongs
 * to the enclosing node but not to the expression inside the parentheses.
 */
public class Parser {
    /**
     * One row per precedence level, loosest first; binary(level) parses a row and recurses for the
     * tighter rows.
     */
    private static final String[][] BINARY_OPERATORS = {
            {"||"}, {"&&"}, {"==", "!=", "<>"}, {"<", "<=", ">", ">="}, {"+", "-"}, {"*", "/", "%"}
    };
    private static final String[] UNARY_OPERATORS = {"-", "+", "!"};
    /**
     * Tried before the one-character operators so that "<=" is one token, not "<" followed by "=".
     */
    private static final String[] TWO_CHAR_OPERATORS = {"&&", "||", "==", "!=", "<>", "<=", ">="};
    /**
     * A character outside this set that does not start a two-character operator, such as a lone
     * '&', makes the lexer throw.
     */
    private static final String ONE_CHAR_OPERATORS = "+-*/%!<>?:=(),;";
    private static final SimpleNode[] NO_CHILDREN = new SimpleNode[0];

    private String text;
    // Position of the lexer in the text.
    private int offset = 0;
    private int line = 1;
    private int column = 1;

    private Token lastLexedToken;
    // Lexed but not consumed yet.
    private Token nextToken;
    // The last consumed token, which closes the node being built.
    private Token previousToken;
    private SimpleNode lastNode;

    public Parser(Reader reader) {
        // The whole input is read up front, and the reader is left open for the caller.
        StringBuffer buf = new StringBuffer();
        char[] chars = new char[1024];
        try {
            int len;
            while ((len = reader.read(chars)) >= 0) {
                buf.append(chars, 0, len);
            }
        } catch (IOException ioException) {
            throw new ParseException("Cannot read the formula: " + ioException.getMessage());
        }
        text = buf.toString();
    }

    /**
     * Parses the next statement, which popNode then returns. Empty statements are skipped.
     *
     * @return true at the end of the text, when no statement is left
     * @throws ParseException when the statement is not valid
     */
    public boolean Line() {
        // Leading and repeated ';' are skipped, so ";;1;;" gives one statement.
        while (isOperator(peek(), ";")) {
            consume();
        }
        if (peek().kind == Token.EOF) {
            return true;
        }

        SimpleNode node = expression();
        Token token = peek();
        // Anything other than ';' or the end after the expression fails, so "1 2" fails at 2.
        if (isOperator(token, ";")) {
            consume();
        } else if (token.kind != Token.EOF) {
            throw createParseException(token);
        }

        // Kept until popNode, and a second popNode returns null.
        lastNode = node;
        return false;
    }

    /**
     * The root of the statement parsed by the last Line() call.
     */
    public SimpleNode popNode() {
        SimpleNode node = lastNode;
        lastNode = null;
        return node;
    }

    private SimpleNode expression() {
        Token start = peek();
        SimpleNode node = ternary();
        // Assignment is recognised only after parsing, when the whole left side is a bare name. In
        // "1 + a = 2" the '=' is left unread and Line rejects it. The right side is a full
        // expression, so a = b = 1 sets both names.
        if (node instanceof BSHAmbiguousName && isOperator(peek(), "=")) {
            consume();
            SimpleNode value = expression();
            return close(new BSHAssignment(), start, new SimpleNode[]{node, value});
        }
        return node;
    }

    private SimpleNode ternary() {
        Token start = peek();
        SimpleNode condition = binary(0);
        if (!isOperator(peek(), "?")) {
            return condition;
        }
        consume();
        // The middle branch is a full expression and the last one a ternary, so a ? b : c ? d : e
        // nests to the right.
        SimpleNode first = expression();
        expect(":");
        SimpleNode second = ternary();
        return close(new BSHTernaryExpression(), start, new SimpleNode[]{condition, first, second});
    }

    private SimpleNode binary(int level) {
        if (level == BINARY_OPERATORS.length) {
            return unary();
        }
        // The start is taken before the left operand, so each node spans the chain so far; (1 - 2)
        // - 3 starts at 1.
        Token start = peek();
        SimpleNode left = binary(level + 1);
        String operator;
        // Left associative: 1 - 2 - 3 is (1 - 2) - 3.
        while ((operator = matchOperator(peek(), BINARY_OPERATORS[level])) != null) {
            consume();
            SimpleNode right = binary(level + 1);
            left = close(new BSHBinaryExpression(operator), start, new SimpleNode[]{left, right});
        }
        return left;
    }

    private SimpleNode unary() {
        Token start = peek();
        String operator = matchOperator(start, UNARY_OPERATORS);
        if (operator != null) {
            consume();
            // Recursive, so - -1 is -(-1). The lexer never puts '-' into a number, so -2147483648
            // is minus Long 2147483648, which negates to an Integer.
            SimpleNode operand = unary();
            return close(new BSHUnaryExpression(operator), start, new SimpleNode[]{operand});
        }
        return primary();
    }

    private SimpleNode primary() {
        Token token = peek();
        if (token.kind == Token.NUMBER || token.kind == Token.STRING) {
            consume();
            return close(new BSHLiteral(token.value), token, NO_CHILDREN);
        }
        if (token.kind == Token.NAME) {
            consume();
            // Case-sensitive, so TRUE is an ordinary name, not a literal.
            if ("true".equals(token.image)) {
                return close(new BSHLiteral(Boolean.TRUE), token, NO_CHILDREN);
            } else if ("false".equals(token.image)) {
                return close(new BSHLiteral(Boolean.FALSE), token, NO_CHILDREN);
            } else if ("null".equals(token.image)) {
                return close(new BSHLiteral(null), token, NO_CHILDREN);
            }
            SimpleNode name = close(new BSHAmbiguousName(), token, NO_CHILDREN);
            // Whitespace is skipped before '(', so "SUM (1)" is still a call.
            if (!isOperator(peek(), "(")) {
                return name;
            }
            SimpleNode arguments = arguments();
            return close(new BSHMethodInvocation(), token, new SimpleNode[]{name, arguments});
        }
        if (isOperator(token, "(")) {
            consume();
            SimpleNode node = expression();
            expect(")");
            return node;
        }
        throw createParseException(token);
    }

    private SimpleNode arguments() {
        // start is the '(' token, so the node spans from '(' to ')'. "f()" has no children, and
        // "f(1,)" fails at ')'.
        Token start = consume();
        List argumentList = new ArrayList();
        if (!isOperator(peek(), ")")) {
            argumentList.add(expression());
            while (isOperator(peek(), ",")) {
                consume();
                argumentList.add(expression());
            }
        }
        expect(")");

        SimpleNode[] children = new SimpleNode[argumentList.size()];
        argumentList.toArray(children);
        return close(new BSHArguments(), start, children);
    }

    private SimpleNode close(SimpleNode node, Token start, SimpleNode[] children) {
        node.firstToken = start;
        // previousToken is the last consumed token, so close must be called right after the node's
        // final consume.
        node.lastToken = previousToken;
        node.source = text;
        for (int i = 0; i < children.length; i++) {
            node.addChild(children[i]);
        }
        return node;
    }

    private void expect(String operator) {
        Token token = peek();
        if (!isOperator(token, operator)) {
            throw createParseException(token);
        }
        consume();
    }

    private static boolean isOperator(Token token, String operator) {
        return token.kind == Token.OPERATOR && operator.equals(token.image);
    }

    private static String matchOperator(Token token, String[] operators) {
        for (int i = 0; i < operators.length; i++) {
            if (isOperator(token, operators[i])) {
                return operators[i];
            }
        }
        return null;
    }

    private ParseException createParseException(Token token) {
        if (token.kind == Token.EOF) {
            // Both messages end with the whole formula text.
            return new ParseException("Unexpected end of formula at line " + token.beginLine
                    + ", column " + token.beginColumn + ": " + text);
        }
        return new ParseException("Encountered \"" + token.image + "\" at line " + token.beginLine
                + ", column " + token.beginColumn + ": " + text);
    }

    private Token peek() {
        if (nextToken == null) {
            // Once EOF has been lexed it is handed out again without lexing, so repeated peeks at
            // the end return the same EOF token.
            if (lastLexedToken != null && lastLexedToken.kind == Token.EOF) {
                nextToken = lastLexedToken;
            } else {
                Token token = lex();
                if (lastLexedToken != null) {
                    // Tokens are chained through next in the order they are lexed.
                    lastLexedToken.next = token;
                }
                lastLexedToken = token;
                nextToken = token;
            }
        }
        return nextToken;
    }

    private Token consume() {
        Token token = peek();
        nextToken = null;
        previousToken = token;
        return token;
    }

    // ------------------------------------------------------------------ lexer

    private Token lex() {
        skipWhitespace();

        Token token = new Token();
        token.beginLine = line;
        token.beginColumn = column;
        token.beginOffset = offset;

        int end;
        if (offset >= text.length()) {
            token.kind = Token.EOF;
            end = offset;
        } else {
            char c = text.charAt(offset);
            // Digits do not start identifiers, so "1A" is the number 1 followed by the name A. A
            // leading '.' counts only before a digit, so ".5" is 0.5.
            if (Character.isDigit(c) || (c == '.' && isDigitAt(offset + 1))) {
                token.kind = Token.NUMBER;
                end = scanNumber(offset);
                token.value = createNumber(text.substring(offset, end));
            } else if (c == '"' || (c == '\'' && !isSheetSeparatorAt(scanQuoted(offset)))) {
                token.kind = Token.STRING;
                end = scanQuoted(offset);
                token.value = decodeString(text.substring(offset + 1, end - 1));
            } else if (c == '\'' || Character.isJavaIdentifierStart(c)) {
                token.kind = Token.NAME;
                end = scanName(offset);
            } else {
                token.kind = Token.OPERATOR;
                end = scanOperator(offset);
            }
        }

        token.image = text.substring(offset, end);
        token.endLine = line;
        // The end column is inclusive: a 3-character token at column 5 ends at 7. Tokens never
        // span lines, because strings must close on their own line.
        token.endColumn = column + (end - offset) - 1;
        token.endOffset = end;
        column += end - offset;
        offset = end;
        return token;
    }

    private void skipWhitespace() {
        while (offset < text.length() && Character.isWhitespace(text.charAt(offset))) {
            char c = text.charAt(offset);
            // "\r\n" counts as one line break, because the '\r' is skipped and the '\n' advances
            // the line. A lone '\r' also breaks the line, and a tab counts as one column.
            if (c == '\n' || (c == '\r' && !(offset + 1 < text.length() && text.charAt(offset + 1) == '\n'))) {
                line++;
                column = 1;
            } else if (c != '\r') {
                column++;
            }
            offset++;
        }
    }

    private boolean isDigitAt(int index) {
        return index < text.length() && Character.isDigit(text.charAt(index));
    }

    private int scanDigits(int index) {
        while (isDigitAt(index)) {
            index++;
        }
        return index;
    }

    private int scanNumber(int start) {
        int end = scanDigits(start);
        // A '.' joins the number only when a digit follows it, so the '.' of "1." is not part of
        // the number.
        if (end < text.length() && text.charAt(end) == '.' && isDigitAt(end + 1)) {
            end = scanDigits(end + 1);
        }
        if (end < text.length() && (text.charAt(end) == 'e' || text.charAt(end) == 'E')) {
            int exponent = end + 1;
            if (exponent < text.length() && (text.charAt(exponent) == '+' || text.charAt(exponent) == '-')) {
                exponent++;
            }
            // The exponent is taken only when digits follow: "2e5" is one number, while "2e" is 2
            // followed by the name e.
            if (isDigitAt(exponent)) {
                end = scanDigits(exponent);
            }
        }
        return end;
    }

    /**
     * Whole numbers become Integer (Long when too big), all others Double.
     */
    private static Number createNumber(String image) {
        // "7" gives Integer, "3000000000" gives Long, "99999999999999999999" gives Double 1.0E20
        // and "1e3" gives Double 1000.0.
        if (image.indexOf('.') == -1 && image.indexOf('e') == -1 && image.indexOf('E') == -1) {
            try {
                return new Integer(Integer.parseInt(image));
            } catch (NumberFormatException tooBig) {
                try {
                    return new Long(Long.parseLong(image));
                } catch (NumberFormatException tooBigForLong) {
                    // falls through to Double
                }
            }
        }
        return new Double(image);
    }

    /**
     * Returns the offset after the closing quote of the quoted text starting at start. A
     * backslash escapes the next character; the text must close on the same line.
     */
    private int scanQuoted(int start) {
        char quote = text.charAt(start);
        int index = start + 1;
        while (index < text.length()) {
            char c = text.charAt(index);
            if (c == quote) {
                return index + 1;
            } else if (c == '\n' || c == '\r') {
                break;
            } else if (c == '\\') {
                // Skips the escaped character, so \" or \' does not close the string.
                index++;
            }
            index++;
        }
        // The line and column are still those of the token's start, because lex advances them only
        // after the token is complete.
        throw new ParseException("Unterminated string at line " + line + ", column " + column + ": " + text);
    }

    private static String decodeString(String body) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\\' && i + 1 < body.length()) {
                c = body.charAt(++i);
                if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 'b') {
                    c = '\b';
                } else if (c == 'f') {
                    c = '\f';
                } else if (c == 'u' && i + 4 < body.length()) {
                    c = (char) Integer.parseInt(body.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * A '!' that is not the start of "!=" separates a sheet (or a "path!!" prefix) from a cell.
     */
    private boolean isSheetSeparatorAt(int index) {
        // "!=" is excluded so that a != b stays a comparison.
        return index < text.length() && text.charAt(index) == '!'
                && !(index + 1 < text.length() && text.charAt(index + 1) == '=');
    }

    private int scanName(int start) {
        int segmentStart = start;
        int end = scanNameSegment(start);
        while (true) {
            if (isSheetSeparatorAt(end)) {
                int next = end + 1;
                // "!!" after a path counts as one separator, as in "path!!Sheet1!A1".
                if (next < text.length() && text.charAt(next) == '!') {
                    next++;
                }
                // A '!' that is not followed by a name part ends the name and is left as an
                // operator.
                if (next < text.length() && (text.charAt(next) == '\'' || Character.isJavaIdentifierPart(text.charAt(next)))) {
                    segmentStart = next;
                    end = scanNameSegment(next);
                    continue;
                }
            } else if (end + 1 < text.length() && text.charAt(end) == ':' && Character.isLetter(text.charAt(end + 1))
                    && FunctionHelper.analyzeColumnRow(text.substring(segmentStart, end))[0] != -1) {
                // Only the last segment is tested as a cell, so in "Sheet1!A1:B3" the test is on
                // A1, not on Sheet1!A1.
                segmentStart = end + 1;
                end = scanNameSegment(end + 1);
                continue;
            }
            return end;
        }
    }

    /**
     * One part of a name: a quoted sheet name, or identifier characters where a '.' is kept when
     * an identifier character follows it.
     */
    private int scanNameSegment(int start) {
        if (text.charAt(start) == '\'') {
            return scanQuoted(start);
        }
        int index = start;
        while (index < text.length()) {
            char c = text.charAt(index);
            // '$' is an identifier character, so $1 is a name; identifier-ignorable characters end
            // the segment.
            if (Character.isJavaIdentifierPart(c) && !Character.isIdentifierIgnorable(c)) {
                index++;
            } else if (c == '.' && index + 1 < text.length() && Character.isJavaIdentifierStart(text.charAt(index + 1))) {
                // A '.' is kept only before an identifier start, so "a.b" is one name while "a.1"
                // stops at the '.'.
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    private int scanOperator(int start) {
        for (int i = 0; i < TWO_CHAR_OPERATORS.length; i++) {
            if (text.startsWith(TWO_CHAR_OPERATORS[i], start)) {
                return start + 2;
            }
        }
        if (ONE_CHAR_OPERATORS.indexOf(text.charAt(start)) != -1) {
            return start + 1;
        }
        // The lexer's current position is that of this character.
        throw new ParseException("Unexpected character '" + text.charAt(start) + "' at line " + line
                + ", column " + column + ": " + text);
    }
}
