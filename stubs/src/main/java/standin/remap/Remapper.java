// Our own tooling (stands in for nothing): renames intermediary class and member names to Mojang ones in a jar.
package standin.remap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;

/**
 * Usage: Remapper in.jar out(.jar|dir) mappings. Mapping lines: "class_2338 net/minecraft/core/BlockPos" (classes,
 * nested as class_2338$class_2339), "method_10263 getX" / "field_1352 x" / "comp_349 value" (members, by name:
 * intermediary names are unique), "public field_17200" (access widening: public and not final, as an access
 * transformer does). '#' starts a comment. Game classes that land in different packages keep reaching each other: the
 * package-private classes, and the package-private or protected members one game class uses on another, become public.
 */
public final class Remapper extends org.objectweb.asm.commons.Remapper {
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, String> members = new HashMap<>();
    private final Set<String> widened = new HashSet<>();
    /** Members the game classes reach in one another: package access stops working once they sit in different packages. */
    private final Set<String> shared = new HashSet<>();
    private static final String GAME = "net/minecraft/class_";

    public Remapper(Path mappings) throws IOException {
        for (String raw : Files.readAllLines(mappings, StandardCharsets.UTF_8)) {
            String line = raw.replaceFirst("#.*", "").trim();
            if (line.isEmpty()) continue;
            String[] p = line.split("\\s+");
            if (p.length != 2) throw new IllegalArgumentException("Bad mapping line: " + raw);
            if (p[0].equals("public")) widened.add(p[1]);
            else if (p[0].startsWith("class_")) classes.put(p[0], p[1]);
            else members.put(p[0], p[1]);
        }
    }

    public static void main(String[] args) throws IOException {
        new Remapper(Path.of(args[2])).remapJar(Path.of(args[0]), Path.of(args[1]));
    }

    @Override
    public String map(String internalName) {
        // ASM's base Remapper keeps every class name; this override renames only names under
        // net/minecraft/class_, and gives null for all others, which ASM's mapType reads as
        // keeping the name unchanged.
        if (!internalName.startsWith(GAME)) return null;
        String[] parts = internalName.substring("net/minecraft/".length()).split("\\$");
        String key = parts[0];
        String out = classes.getOrDefault(key, "net/minecraft/" + key);
        for (int i = 1; i < parts.length; i++) {
            key += "$" + parts[i];
            out = classes.getOrDefault(key, out + "$" + parts[i]);
        }
        return out;
    }

    /**
     * ASM's default member mappings keep every name; here the owner and descriptor are ignored and
     * the name alone is looked up, so a name with no mapping line stays as it is.
     */
    private String member(String name) {
        return members.getOrDefault(name, name);
    }

    @Override
    public String mapMethodName(String owner, String name, String descriptor) {
        return member(name);
    }

    @Override
    public String mapFieldName(String owner, String name, String descriptor) {
        return member(name);
    }

    @Override
    public String mapRecordComponentName(String owner, String name, String descriptor) {
        return member(name);
    }

    @Override
    public String mapInvokeDynamicMethodName(String name, String descriptor) {
        // ASM's default keeps invokedynamic names; mapping them here also renames the interface
        // method that a lambda or method reference implements.
        return member(name);
    }

    /** Remaps every class of {@code in}; other entries are copied. {@code out} is a jar, or a directory when not ending in .jar. */
    public void remapJar(Path in, Path out) throws IOException {
        boolean toJar = out.toString().endsWith(".jar");
        if (toJar && out.getParent() != null) Files.createDirectories(out.getParent());
        try (JarFile jar = new JarFile(in.toFile());
             JarOutputStream jarOut = toJar ? new JarOutputStream(Files.newOutputStream(out)) : null) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.getName().startsWith(GAME) && entry.getName().endsWith(".class")) {
                    try (InputStream s = jar.getInputStream(entry)) {
                        new ClassReader(s.readAllBytes()).accept(new References(), ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    }
                }
            }
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory()) continue;
                String name = entry.getName();
                byte[] bytes;
                try (InputStream s = jar.getInputStream(entry)) {
                    bytes = s.readAllBytes();
                }
                if (name.endsWith(".class")) {
                    String className = name.substring(0, name.length() - ".class".length());
                    bytes = remapClass(bytes);
                    name = mapType(className) + ".class";
                } else if (!toJar && name.equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                if (toJar) {
                    jarOut.putNextEntry(new JarEntry(name));
                    jarOut.write(bytes);
                    jarOut.closeEntry();
                } else {
                    Path target = out.resolve(name);
                    Files.createDirectories(target.getParent());
                    try (OutputStream o = Files.newOutputStream(target)) {
                        o.write(bytes);
                    }
                }
            }
        }
    }

    public byte[] remapClass(byte[] bytes) {
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(bytes).accept(new Widen(new ClassRemapper(new Check(writer), this)), 0);
        return writer.toByteArray();
    }

    private static String nest(String internalName) {
        int i = internalName.indexOf('$');
        return i < 0 ? internalName : internalName.substring(0, i);
    }

    private static int toPublic(int access) {
        return (access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED)) | Opcodes.ACC_PUBLIC;
    }

    /** Collects the names of members one game class uses on another game class (outside its own nest). */
    private final class References extends ClassVisitor {
        private String nest;

        References() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            nest = nest(name);
        }

        private void use(String owner, String name) {
            if (owner.startsWith(GAME) && !nest(owner).equals(nest)) shared.add(name);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            return new MethodVisitor(Opcodes.ASM9) {
                @Override
                public void visitFieldInsn(int opcode, String owner, String n, String d) {
                    use(owner, n);
                }

                @Override
                public void visitMethodInsn(int opcode, String owner, String n, String d, boolean itf) {
                    use(owner, n);
                }

                @Override
                public void visitInvokeDynamicInsn(String n, String d, Handle bsm, Object... args) {
                    for (Object a : args) if (a instanceof Handle h) use(h.getOwner(), h.getName());
                }
            };
        }
    }

    /**
     * Makes the listed members public and not final (before renaming, so by intermediary name); in game classes also
     * the package-private classes and the package-private or protected members other game classes use.
     */
    private final class Widen extends ClassVisitor {
        private boolean game;

        Widen(ClassVisitor next) {
            super(Opcodes.ASM9, next);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            game = name.startsWith(GAME);
            super.visit(version, game ? toPublic(access) : access, name, signature, superName, interfaces);
        }

        @Override
        public void visitInnerClass(String name, String outerName, String innerName, int access) {
            boolean open = name.startsWith(GAME) && (access & Opcodes.ACC_PRIVATE) == 0;
            super.visitInnerClass(name, outerName, innerName, open ? toPublic(access) : access);
        }

        private int access(int access, String name) {
            if (widened.contains(name)) return toPublic(access) & ~Opcodes.ACC_FINAL;
            return game && (access & Opcodes.ACC_PRIVATE) == 0 && shared.contains(name) ? toPublic(access) : access;
        }

        @Override
        public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
            return super.visitField(access(access, name), name, descriptor, signature, value);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            return super.visitMethod(access(access, name), name, descriptor, signature, exceptions);
        }
    }

    /** Refuses a class where a rename made two members clash (after renaming). */
    private static final class Check extends ClassVisitor {
        private final Set<String> seen = new HashSet<>();
        private String owner;

        Check(ClassVisitor next) {
            super(Opcodes.ASM9, next);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            owner = name;
            super.visit(version, access, name, signature, superName, interfaces);
        }

        private void check(String key) {
            if (!seen.add(key)) throw new IllegalStateException("Remapping makes two members of " + owner + " clash: " + key);
        }

        @Override
        public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
            check(name + ":" + descriptor);
            return super.visitField(access, name, descriptor, signature, value);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
            check(name + descriptor);
            return super.visitMethod(access, name, descriptor, signature, exceptions);
        }
    }
}
