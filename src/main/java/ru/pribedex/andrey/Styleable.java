package ru.pribedex.andrey;

/**
 * Attribute sets of the project's own views, from res/values/attrs.xml.
 */
final class Styleable {
    // horizontalSpacing, verticalSpacing
    static final int[] FlowLayout = R.styleable.FlowLayout;
}
