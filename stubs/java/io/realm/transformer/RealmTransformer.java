// Stand-in for Realm's bytecode transformer (realm-transformer), which only runs as a Gradle plugin.
// The build runs it over target/classes after compiling. For each model class that has a generated
// io.realm.<package_Class>RealmProxyInterface it does what Realm's transformer does: the class gets the
// interface and plain realmGet$/realmSet$ accessors for the persisted fields, and every read or write
// of those fields (in any class) becomes a call of the accessor, so that a managed proxy serves them.
package io.realm.transformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmTransformer {
    private static final String REALM_OBJECT = "io/realm/RealmObject";
    private static final String REALM_MODEL = "io/realm/RealmModel";
    private static final String PROXY = "io/realm/internal/RealmObjectProxy";

    private final File root;
    private final Map<String, File> files = new HashMap<>();
    private final Map<String, String[]> headers = new HashMap<>();
    /** model class -> (field -> descriptor) */
    private final Map<String, Map<String, String>> models = new HashMap<>();

    RealmTransformer(File root) {
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        new RealmTransformer(new File(args[0])).run();
    }

    private void collect(File dir) throws IOException {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().endsWith(".class")) {
                ClassReader r = new ClassReader(Files.readAllBytes(f.toPath()));
                files.put(r.getClassName(), f);
                String[] h = new String[2 + r.getInterfaces().length];
                h[0] = r.getSuperName();
                h[1] = String.valueOf(r.getAccess());
                System.arraycopy(r.getInterfaces(), 0, h, 2, r.getInterfaces().length);
                headers.put(r.getClassName(), h);
            }
        }
    }

    private boolean isModel(String name) {
        String[] h = headers.get(name);
        if (h == null || name.startsWith("io/realm/")) {
            return false;
        }
        List<String> interfaces = Arrays.asList(h).subList(2, h.length);
        if (interfaces.contains(PROXY)) {
            return false;
        }
        return REALM_OBJECT.equals(h[0]) || interfaces.contains(REALM_MODEL) || isModel(h[0]);
    }

    private static String interfaceOf(String model) {
        return "io/realm/" + model.replace('/', '_') + "RealmProxyInterface";
    }

    void run() throws IOException {
        collect(root);
        for (String name : new ArrayList<>(headers.keySet())) {
            if (!isModel(name) || !files.containsKey(interfaceOf(name))) {
                continue;
            }
            final Map<String, String> fields = new LinkedHashMap<>();
            new ClassReader(Files.readAllBytes(files.get(interfaceOf(name)).toPath())).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String mName, String desc, String sig, String[] ex) {
                    if (mName.startsWith("realmGet$")) {
                        fields.put(mName.substring(9), Type.getReturnType(desc).getDescriptor());
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
            models.put(name, fields);
        }
        int changed = 0;
        for (Map.Entry<String, File> e : files.entrySet()) {
            if (e.getKey().startsWith("io/realm/")) {
                continue;
            }
            byte[] in = Files.readAllBytes(e.getValue().toPath());
            byte[] out = transform(e.getKey(), in);
            if (out != null) {
                Files.write(e.getValue().toPath(), out);
                changed++;
            }
        }
        System.out.println("Realm transformer: " + models.size() + " model classes, " + changed + " class files rewritten");
    }

    private byte[] transform(final String className, byte[] in) {
        ClassReader reader = new ClassReader(in);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        final boolean[] touched = {false};
        final Map<String, String> own = models.get(className);
        ClassVisitor cv = new ClassVisitor(Opcodes.ASM9, writer) {
            private final List<String> declared = new ArrayList<>();

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                if (own != null && !Arrays.asList(interfaces).contains(interfaceOf(name))) {
                    interfaces = Arrays.copyOf(interfaces, interfaces.length + 1);
                    interfaces[interfaces.length - 1] = interfaceOf(name);
                    touched[0] = true;
                }
                super.visit(version, access, name, signature, superName, interfaces);
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                declared.add(name);
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                if (own != null && (name.startsWith("realmGet$") || name.startsWith("realmSet$"))) {
                    return mv;
                }
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitFieldInsn(int opcode, String owner, String name, String desc) {
                        Map<String, String> fields = models.get(owner);
                        if (fields != null && desc.equals(fields.get(name))
                                && (opcode == Opcodes.GETFIELD || opcode == Opcodes.PUTFIELD)) {
                            touched[0] = true;
                            if (opcode == Opcodes.GETFIELD) {
                                super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, "realmGet$" + name, "()" + desc, false);
                            } else {
                                super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, "realmSet$" + name, "(" + desc + ")V", false);
                            }
                            return;
                        }
                        super.visitFieldInsn(opcode, owner, name, desc);
                    }
                };
            }

            @Override
            public void visitEnd() {
                if (own != null) {
                    for (Map.Entry<String, String> f : own.entrySet()) {
                        String field = f.getKey();
                        String desc = f.getValue();
                        Type type = Type.getType(desc);
                        if (!declared.contains("realmGet$" + field)) {
                            MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, "realmGet$" + field, "()" + desc, null, null);
                            mv.visitCode();
                            mv.visitVarInsn(Opcodes.ALOAD, 0);
                            mv.visitFieldInsn(Opcodes.GETFIELD, className, field, desc);
                            mv.visitInsn(type.getOpcode(Opcodes.IRETURN));
                            mv.visitMaxs(0, 0);
                            mv.visitEnd();
                            touched[0] = true;
                        }
                        if (!declared.contains("realmSet$" + field)) {
                            MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, "realmSet$" + field, "(" + desc + ")V", null, null);
                            mv.visitCode();
                            mv.visitVarInsn(Opcodes.ALOAD, 0);
                            mv.visitVarInsn(type.getOpcode(Opcodes.ILOAD), 1);
                            mv.visitFieldInsn(Opcodes.PUTFIELD, className, field, desc);
                            mv.visitInsn(Opcodes.RETURN);
                            mv.visitMaxs(0, 0);
                            mv.visitEnd();
                            touched[0] = true;
                        }
                    }
                }
                super.visitEnd();
            }
        };
        reader.accept(cv, 0);
        return touched[0] ? writer.toByteArray() : null;
    }
}
