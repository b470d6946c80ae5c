package com.rentedex.cmp.ui.login;

import com.rentedex.cmp.m3_base.view.OptionDialog;

/**
 * Adapts an option pick to NewLoginImpl.selectOption, unboxing the option's Integer data.
 */
class NewLoginImplClosure implements OptionDialog.OptionSelectedListener<Integer> {
    final NewLoginImpl loginImpl;

    NewLoginImplClosure(NewLoginImpl loginImpl) {
        this.loginImpl = loginImpl;
    }

    @Override
    public void onSelect(OptionDialog.Option<Integer> option) {
        // Throws if the option carries null data, since intValue is called on it directly.
        this.loginImpl.selectOption(option.data.intValue());
    }
}
