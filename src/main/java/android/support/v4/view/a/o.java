package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class o {
    final i a;

    o(k impl, i provider) {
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
        // Passes c() straight through, which is false with the shown i.
        return this.a.c();
    }

    /**
     * The result of e() is discarded, and null is always returned whatever focus is.
     */
    public Object b(int focus) {
        this.a.e();
        return null;
    }
}
