/*
 * Wraps a WebBean in a public, non-final field that callers may reassign later.
 */
package app.model;

import com.bravano.vvportal.datasource.bean.WebBean;

import app.book.BookInfo;
import app.course.CourseItem;

public class BeanHolder {

    public WebBean bean;

    public BeanHolder(WebBean webBean, BookInfo item, CourseItem extra) {
        this.bean = webBean;
    }
}
