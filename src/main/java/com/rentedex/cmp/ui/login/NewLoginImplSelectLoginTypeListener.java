/*
 * Forwards a choice made in an OptionDialog to NewLoginImpl.selectOption, passing the option's
 * Integer payload as an int.
 */
package com.rentedex.cmp.ui.login;

import com.rentedex.cmp.m3_base.view.OptionDialog;

class NewLoginImplSelectLoginTypeListener implements OptionDialog.OptionSelectedListener<Integer> {
    final NewLoginImpl loginImpl;

    NewLoginImplSelectLoginTypeListener(NewLoginImpl loginImpl) {
        this.loginImpl = loginImpl;
    }

    @Override
    public void onSelect(OptionDialog.Option<Integer> option) {
        this.loginImpl.selectOption(option.data.intValue());
    }
}
