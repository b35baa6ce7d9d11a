// Stand-in for MaterialDrawer's IProfile (one account of the header), written for this app.
package com.mikepenz.materialdrawer.model.interfaces;

/** f() selectable, k() name, l() e-mail/screen name, m() icon: see d.a.b_2. */
public interface IProfile<T> extends com.mikepenz.materialdrawer.d.a.b_2<T> {
}
