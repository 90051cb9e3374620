package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class m {
    final i a;

    m(j impl, i provider) {
        this.a = provider;
    }

    /**
     * The result of b() is discarded, and null is always returned.
     */
    public Object a(int nodeId) {
        this.a.b();
        return null;
    }

    public List<Object> a(String searchedViewName, int rootViewId) {
        List<a_2> nodes = this.a.d();
        List<Object> list = new ArrayList<>();
        int size = nodes == null ? 0 : nodes.size();
        for (int index = 0; index < size; index++) {
            list.add(nodes.get(index).a());
        }
        return list;
    }

    public boolean a(int virtualViewId, int action, Bundle arguments) {
        // Returns true only when c() does; with the shown c() this is always false.
        if (this.a.c()) {
            return true;
        }
        return false;
    }
}
