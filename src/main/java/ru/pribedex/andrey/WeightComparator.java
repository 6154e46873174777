package ru.pribedex.andrey;

import java.util.Comparator;

class WeightComparator implements Comparator<BlogEntry> {
    final BlogLoader owner;
    WeightComparator(BlogLoader blogLoader) {
        this.owner = blogLoader;
    }
    @Override
    public int compare(BlogEntry e1, BlogEntry e2) {
        // Numeric ascending order, so "2" comes before "10". An empty or non-numeric weight
        // throws.
        return Double.compare(Double.parseDouble(e1.weight),Double.parseDouble(e2.weight));
    }
}
