#!/usr/bin/env python3
"""Developer tool: finds the files of src/main/java that do not compile and writes them into
the exclusion list of pom.xml (between BEGIN excluded / END excluded).
Runs `mvn compile` again and again, adding every file that kotlinc or javac reports an error in,
until the build compiles. With --retry it starts from an empty list (to see what compiles now)."""
import re, subprocess, sys

POM = "pom.xml"
MARK = re.compile(r"(<!-- BEGIN excluded -->\n)(.*?)([ \t]*<!-- END excluded -->)", re.S)

def read():
    return re.findall(r"<exclude>([^<]+)</exclude>", MARK.search(open(POM).read()).group(2))

def write(files):
    s = open(POM).read()
    body = "".join(f"                    <exclude>{f}</exclude>\n" for f in sorted(set(files)))
    open(POM, "w").write(MARK.sub(lambda m: m.group(1) + body + m.group(3), s))

excluded = [] if "--retry" in sys.argv else read()
write(excluded)
while True:
    r = subprocess.run(["mvn", "-B", "-o", "compile"], capture_output=True, text=True)
    if r.returncode == 0:
        print(f"compiles with {len(set(excluded))} files excluded"); break
    bad = set(re.findall(r"target/src-main/([^:\s\]]+\.(?:kt|java))", r.stdout))
    if not bad:
        print(r.stdout[-3000:]); sys.exit("build fails outside the sources")
    print(f"+{len(bad)} files"); excluded += bad
    write(excluded)
