package app.analytics;

import java.util.HashSet;

public class FilteredSet extends HashSet<String> {

    public FilteredSet(String[] list) {
        super();
        for (String item : list) {
            addIfValid(item);
        }
    }

    // only values longer than five characters are kept
    public void addIfValid(String s) {
        if (s!=null && s.length()>5) {
            this.add(s);
        }
    }
    
}
