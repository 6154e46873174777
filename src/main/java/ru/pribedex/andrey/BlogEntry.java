/*
 * Holds one blog entry's title, text, link, weight and date, set field by field.
 */
package ru.pribedex.andrey;

/**
 * One entry of the blog, as the database gives it; fields are filled by name.
 */
public class BlogEntry {
    public String title;
    public String text;
    public String link;
    public String weight = "";
    public long date;
}
