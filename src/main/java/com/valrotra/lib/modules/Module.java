/*
 * Base class for a tree of modules hung under Platform. extend adds a child and at once runs its
 * load sequence: onLoadInternal copies the parent's kernel and sets the parent link, creates the
 * fields marked with IM, then calls the subclass's onLoad. onDumpInternal tears the tree down
 * depth-first, dumping every child before the module's own onDump. Because Platform sets kernel to
 * itself, every module extended beneath it receives the Platform as its kernel.
 */
package com.valrotra.lib.modules;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.Logger;

public abstract class Module {
    private static final String TAG = Module.class.getSimpleName();
    protected Platform kernel;
    protected Module parentModule;
    protected Collection<Module> subModules;

    public void extend(Module module) {
        extend(module, null);
    }

    /**
     * The child joins subModules before its load runs. A module already in the collection makes
     * this throw IllegalArgumentException, so the same child cannot be attached twice to one
     * parent.
     */
    public void extend(Module module, Parameter params) {
        if (subModules == null) {
            subModules = new ConcurrentLinkedQueue<Module>();
        }
        if (subModules.contains(module))
            throw new IllegalArgumentException("Extend a Module that has been already extended.");
        subModules.add(module);
        module.onLoadInternal(this.kernel, this, params);
    }

    /**
     * Only fields declared on the concrete class are scanned, not inherited ones. Static fields
     * are written with a null target, so the created instance is shared class-wide. A field that
     * can't be created or written is logged and skipped, and it stays null.
     */
    protected void loadAnnotationModules() {
        final Class clazz = this.getClass();
        final Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            final IM injectModule = field.getAnnotation(IM.class);
            if (injectModule != null) {
                Class<? extends Module> typeClass = injectModule.value();
                // no explicit class given: instantiate the field's declared type
                if (typeClass == IM.EMPTY_MODULE.class) {
                    typeClass = (Class<? extends Module>) field.getType();
                }
                try {
                    final Module module = typeClass.newInstance();
                    if (Modifier.isStatic(field.getModifiers())) {
                        field.set(null, module);
                    } else {
                        field.set(Module.this, module);
                    }
                    Module.this.extend(module);
                } catch (InstantiationException e) {
                    Logger.log(TAG, "Create Module Instance Failed : InstantiationException");
                    Logger.logException(e);
                } catch (IllegalAccessException e) {
                    Logger.log(TAG, "Create Module Instance Failed : IllegalAccessException");
                    Logger.logException(e);
                }
            }
        }
    }

    protected void onLoadInternal(Platform platform, Module upLevel, Parameter params) {
        this.kernel = platform;
        this.parentModule = upLevel;
        // Injection runs before onLoad so subclass code can already use the injected fields, as
        // MyController.onLoad does with localCache and devicePrivacy.
        this.loadAnnotationModules();
        this.onLoad(params);
    }

    protected void onDumpInternal() {
        if (subModules != null) {
            for (Module module : subModules) {
                module.onDumpInternal();
            }

            subModules.clear();
            subModules = null;
        }
        this.onDump();
    }

    protected abstract void onDump();

    protected abstract void onLoad(Parameter params);
}
