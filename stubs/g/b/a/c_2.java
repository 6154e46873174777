// Stand-in for the HTML entity decoder: hands on to commons-text's unescapeHtml4.
package g.b.a;

import org.apache.commons.text.StringEscapeUtils;

public class c_2 {
    public static String a(String s) {
        return StringEscapeUtils.unescapeHtml4(s);
    }
}
