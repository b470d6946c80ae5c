/*
 * Merges several plugin modules into one toolbar entry. The list from getPlugins is built once in
 * the constructor, and a click shows an OptionDialog of the plugin names. The chosen module
 * handles that click and is remembered, so later activity results are forwarded to it.
 */
package com.rentedex.rongyun.plugin;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rentedex.cmp.m3_base.view.OptionDialog;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import java.util.List;

public abstract class BaseMergePlugin implements IPluginModule {

    class ProxyPlugin {
        ProxyPlugin(String name, IPluginModule pluginModule) {
            this.name = name;
            this.pluginModule = pluginModule;
        }

        String name;
        IPluginModule pluginModule;
    }

    private List<ProxyPlugin> plugins;
    private IPluginModule selectPlugin;

    protected abstract List<ProxyPlugin> getPlugins();

    public BaseMergePlugin() {
        // getPlugins runs inside this constructor, before subclass field initialisers, so
        // implementations must build their list from local values only.
        plugins = getPlugins();
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {

        int count = plugins.size();
        OptionDialog.Option[] options = new OptionDialog.Option[count];
        for (int i = 0; i < count; i++) {
            options[i] = new OptionDialog.Option(plugins.get(i).pluginModule, plugins.get(i).name);
        }
        new OptionDialog(fragment.getContext(), options, option -> {
            ((IPluginModule) option.data).onClick(fragment, extension);
            selectPlugin = (IPluginModule) option.data;
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded until an option has been picked at least once.
        if (selectPlugin != null) {
            selectPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
