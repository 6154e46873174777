package ru.pribedex.andrey;

import java.util.Comparator;

class WeightComparator implements Comparator<BlogEntry> {
    final BlogLoader owner;
    WeightComparator(BlogLoader blogLoader) {
        this.owner = blogLoader;
    }
    @Override
    public int compare(BlogEntry e1, BlogEntry e2) {
        // Numeric ascending order, so "2" comes before "10"; an empty weight comes last. A
        // non-numeric weight throws.
        return Double.compare(e1.weight.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(e1.weight), e2.weight.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(e2.weight));
    }
}
