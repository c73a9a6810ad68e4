#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, links the
resources with Debian's aapt into R classes and a resource APK, and tells Robolectric where they are."""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
work = os.path.join(target, "aar")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Libraries that override or use others' resources come first (the first -S wins).
ORDER = ["material", "navigation-ui", "navigation-fragment", "navigation-runtime", "navigation-common",
         "appcompat", "appcompat-resources", "constraintlayout", "recyclerview", "viewpager2",
         "coordinatorlayout", "drawerlayout", "cardview", "transition", "fragment", "activity"]


def rank(name):
    for i, prefix in enumerate(ORDER):
        if re.fullmatch(re.escape(prefix) + r"(-ktx)?-[0-9.]+", name):
            return i
    return len(ORDER)


def unpack(aar, into):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                        continue
                    z.extract(entry, into)
    return name, out


def fix_res(src, dst):
    """Rewrites the few things aapt 1 rejects, keeping their meaning."""
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            path, out = os.path.join(root, f), os.path.join(dst, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(root).startswith("values"):
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>',
                              lambda m: re.sub(r'<attr\s+((?:format="[^"]*"\s+)?name="android:[^"]+")(\s+format="[^"]*")?',
                                                lambda a: '<attr ' + re.sub(r'format="[^"]*"\s*', '', a.group(1)),
                                                m.group(0)),
                              text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            open(out, "w", encoding="utf-8").write(text)


def main():
    os.makedirs(work, exist_ok=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    libs = []
    aars = os.path.join(target, "aars")
    for f in sorted(os.listdir(aars)):
        if f.endswith(".aar"):
            libs.append(unpack(os.path.join(aars, f), classes))
    test_aars = os.path.join(target, "test-aars")
    if os.path.isdir(test_aars):
        for f in sorted(os.listdir(test_aars)):
            if f.endswith(".aar"):
                unpack(os.path.join(test_aars, f), test_classes)

    res_dirs, packages = [], []
    for name, out in sorted(libs, key=lambda l: (rank(l[0]), l[0])):
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package)
        if os.path.isdir(os.path.join(out, "res")):
            fixed = os.path.join(work, "res-fixed", name)
            if not os.path.isdir(fixed):
                fix_res(os.path.join(out, "res"), fixed)
            res_dirs.append(fixed)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(target, "zalvalia.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", os.path.join(base, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(sorted(set(packages))), "-F", apk]
    if subprocess.call(cmd) != 0:
        sys.exit("aapt failed")

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.appure.zalvalia\n"
                % (manifest, apk))


main()
